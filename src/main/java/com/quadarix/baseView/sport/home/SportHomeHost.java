/*
 * Package-private holder of a poster's target: its play parameters and page id.
 */
package com.quadarix.baseView.sport.home;

import com.quadarix.model.PlayParams;

/**
 * The page a sports-home poster opens once the relevance request has answered, with its
 * parameters.
 */
class SportHomeHost {
	PlayParams playParams;
	int pageId;
}
