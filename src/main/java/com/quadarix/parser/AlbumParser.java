package com.quadarix.parser;

import com.quadarix.model.BaseParser;

public class AlbumParser extends BaseParser {
}
