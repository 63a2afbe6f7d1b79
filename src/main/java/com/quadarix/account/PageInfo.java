package com.quadarix.account;

public class PageInfo {
}
