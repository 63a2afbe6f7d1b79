package com.quadarix.account;

public class QrCodeInfo {
}
