package com.quadarix.model;

public class CollectItem {
}
