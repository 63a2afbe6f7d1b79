package com.quadarix.model;

public class SiteItem {
}
