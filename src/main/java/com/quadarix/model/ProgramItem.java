package com.quadarix.model;

public class ProgramItem {
}
