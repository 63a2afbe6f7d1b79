package com.quadarix.model;

public class SubjectHeaderItem {
}
