package com.quadarix.model;

public class RequestTask {
}
