package com.quadarix.model;

public class TimerHandler {
}
