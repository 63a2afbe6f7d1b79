package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class ChannelListParser extends BaseParser {
}
