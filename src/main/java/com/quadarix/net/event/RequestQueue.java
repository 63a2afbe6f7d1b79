package com.quadarix.net.event;

public class RequestQueue {
}
