package com.quadarix.model;

public class RequestManager {
}
