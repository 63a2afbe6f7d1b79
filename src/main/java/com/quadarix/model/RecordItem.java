package com.quadarix.model;

/** A locally stored play record of a program. */
public class RecordItem {
}
