package com.quadarix.model;

public abstract class BaseParser implements Runnable {
}
