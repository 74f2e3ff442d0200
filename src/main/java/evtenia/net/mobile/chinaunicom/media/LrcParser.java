package evtenia.net.mobile.chinaunicom.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evtenia.net.mobile.chinaunicom.view.lrcview.LrcLine;

/**
 * LRC歌词解析：每行前的[分:秒.百分秒]时间标签（可有多个）给出该行开始的时间，其他标签（如[ti:]）略过
 */
public class LrcParser {

	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	private final LinkedHashMap<Long, String> lyricLines = new LinkedHashMap<Long, String>();
	private final ArrayList<Long> timestamps = new ArrayList<Long>();
	private String rawText;

	public LrcParser() {
	}

	/** 读入整个歌词文件，按时间顺序记下每一行 */
	public LrcParser(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		rawText = out.toString("UTF-8");
		for (LrcLine line : parse(rawText)) {
			if (!lyricLines.containsKey(line.time)) {
				timestamps.add(line.time);
			}
			lyricLines.put(line.time, line.content);
		}
	}

	public List<LrcLine> parse(String text) {
		List<LrcLine> lines = new ArrayList<LrcLine>();
		if (text == null) {
			return lines;
		}
		for (String row : text.split("\r?\n")) {
			Matcher matcher = TIME_TAG.matcher(row);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			while (matcher.find() && matcher.start() == end) {
				long fraction = 0;
				String digits = matcher.group(3);
				if (digits != null) {
					// 小数部分按位数换算成毫秒："5"为500，"05"为50，"005"为5
					fraction = Long.parseLong(digits);
					for (int i = digits.length(); i < 3; i++) {
						fraction *= 10;
					}
					for (int i = digits.length(); i > 3; i--) {
						fraction /= 10;
					}
				}
				times.add(Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2))
						* 1000 + fraction);
				end = matcher.end();
			}
			String content = row.substring(end).trim();
			for (Long time : times) {
				lines.add(new LrcLine(time, content));
			}
		}
		Collections.sort(lines, new Comparator<LrcLine>() {
			@Override
			public int compare(LrcLine a, LrcLine b) {
				return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
			}
		});
		return lines;
	}

	public LinkedHashMap<Long, String> getLyricLines() {
		return lyricLines;
	}

	public ArrayList<Long> getTimestamps() {
		return timestamps;
	}

	public String getRawText() {
		return rawText;
	}
}
