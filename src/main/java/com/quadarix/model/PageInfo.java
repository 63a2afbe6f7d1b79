package com.quadarix.model;

public class PageInfo {
}
