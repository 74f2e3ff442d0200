// Stand-in for xUtils 2's cache FileNameGenerator: turns a cache key (an image url) into a file name.
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
	String generate(String key);
}
