package com.quadarix.model;

public class SubjectItem {
}
