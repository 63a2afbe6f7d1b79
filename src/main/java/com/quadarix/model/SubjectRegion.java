package com.quadarix.model;

public class SubjectRegion {
}
