package com.quadarix.model;

public class ContentItem {
}
