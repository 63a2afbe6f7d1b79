package com.quadarix.model;

public class DataCallbacks {
}
