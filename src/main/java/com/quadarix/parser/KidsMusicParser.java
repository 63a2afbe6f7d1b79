package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class KidsMusicParser extends BaseParser {
}
