package com.quadarix.model;

public class SportStore {
}
