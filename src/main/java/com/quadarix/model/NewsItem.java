package com.quadarix.model;

public class NewsItem {
}
