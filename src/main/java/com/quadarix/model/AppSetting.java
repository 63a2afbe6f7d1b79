package com.quadarix.model;

public class AppSetting {
}
