package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class Comment2Parser extends BaseParser {
}
