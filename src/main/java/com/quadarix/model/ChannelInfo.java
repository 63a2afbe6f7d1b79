package com.quadarix.model;

public class ChannelInfo {
}
