package com.quadarix.model;

public class RecordItem {
}
