package com.quadarix.model;

public class SubjectData {
}
