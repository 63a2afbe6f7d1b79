package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class KidsMessageParser extends BaseParser {
}
