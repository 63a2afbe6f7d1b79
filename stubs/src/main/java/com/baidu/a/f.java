package com.baidu.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu personal cloud storage SDK's list reply (the cloud service is outside):
 * the entries found, as a list of {@link d}.
 */
public class f {
    public List b = new ArrayList();
}
