package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class HomeRecommendParser extends BaseParser {
}
