package com.quadarix.parser.sport;

import com.quadarix.model.BaseParser;

public class AlbumParser extends BaseParser {
}
