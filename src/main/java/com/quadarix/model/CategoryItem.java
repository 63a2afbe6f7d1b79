package com.quadarix.model;

public class CategoryItem {
}
