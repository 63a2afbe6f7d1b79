package com.quadarix.model;

public class TimeoutTask {
}
