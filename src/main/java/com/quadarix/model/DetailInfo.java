package com.quadarix.model;

public class DetailInfo {
}
