package com.quadarix.model;

public class SubjectLayoutElement {
}
