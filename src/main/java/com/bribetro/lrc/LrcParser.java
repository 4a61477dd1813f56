/*
 * Turns LRC lyric text, optionally decrypted first, into a Lyric of time-sorted sentences plus
 * title, artist, album and offset. parse reads the text line by line into parseLine, which fills
 * the shared sentences list and metadata fields and turns each bracket tag into milliseconds with
 * parseTime. A three-digit fraction seen while isMillisFormat is false throws TimeUnitException;
 * parse then clears state, sets millisecond mode and parses everything again. After sorting, each
 * sentence's duration runs to the next start time. Text yielding no timed sentences falls back to
 * parseText, which makes untimed sentences.
 */
package com.bribetro.lrc;

import android.text.TextUtils;

import com.bribetro.base.Lyric;
import com.bribetro.base.LyricDecryptImpl;
import com.bribetro.base.LyricParser;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4Common;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词解析器。可解析带时间戳的歌词, 不带时间戳的歌词。 
 */
public class LrcParser extends LyricParser{
	// 方括号标签匹配 
	private static final Pattern bracketPattern = Pattern.compile("(?<=\\[).*?(?=\\])");
	/**
	 * These three patterns capture the value after the ti:, ar: and al: prefixes, up to the
	 * closing bracket.
	 */
	private static final Pattern titlePattern = Pattern.compile("(?<=\\[ti:).*?(?=\\])");
	private static final Pattern artistPattern = Pattern.compile("(?<=\\[ar:).*?(?=\\])");
	private static final Pattern albumPattern = Pattern.compile("(?<=\\[al:).*?(?=\\])");
	
	/**
	 * One shared stateless instance, used to sort sentences by start time.
	 */
	private static final LyricComparator comparator = new LyricComparator(); 
	
	/**
	 * Once this turns true it stays true for this parser, so later parses read fractions as
	 * milliseconds.
	 */
	private boolean isMillisFormat = false;	// lrc时间戳小数部分 是否为毫秒， 默认为百分之一秒 
	
	private int offset; //时间补偿值
	private String title;
	private String artist;
	private String album;
	/**
	 * Shared, mutable state filled by parseLine and parseText; parse hands this list itself to the
	 * returned Lyric.
	 */
	private ArrayList<Sentence> sentences = new ArrayList<>();
	
	
	
	/**
	 * Checked exception used only as a signal from parseTime to parse that the whole text must be
	 * re-read in millisecond mode.
	 */
	private static class TimeUnitException extends Exception {
		TimeUnitException(String msg) {
			super(msg);
		}
	}
	
	/**
	 * @param lrcContent : 源歌词
	 * @param lryicDcryptImpl : 解密接口实现
	 */
	public LrcParser(String lrcContent, LyricDecryptImpl lryicDcryptImpl) {
		super(lrcContent, lryicDcryptImpl);
	}
	
	/**
	 * Clears the results of a half-finished pass before the millisecond retry; title, artist and
	 * album are not cleared here.
	 */
	private void reset() {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[719] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 72954).isSupported) {
			return;
		}
		offset = 0;
		sentences.clear();
	}

	// 解析纯文本 
	private Lyric parseText(String lrc) {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[703] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(lrc, this, 72827);
			if (result.isSupported) {
				return (Lyric) result.result;
			}
		}
		// Text whose first three lines all carry bracket tags is treated as timed, so no
		// plain-text Lyric is built and null is returned.
		if (hasTimeTags(lrc)) {
			return null;
		}
		try {
			// Each line becomes one trimmed sentence starting at 0, blank lines included;
			// durations are left unset.
			if (!Util4Common.isBlank(lrc)) {
				BufferedReader br = new BufferedReader(new StringReader(lrc));
				String line;
				while ((line = br.readLine()) != null) {
					Sentence sentence = new Sentence();
					sentence.text = line.trim();
					sentence.startTime = 0;
					sentences.add(sentence);
				}
			}
		} catch (Exception e) {
			// ignore
		}
		// Plain-text results carry offset 0 and a different first argument than the timed result
		// built in parse.
		return new Lyric(30, 0, title, artist, album, sentences);
	}

	// 判断是否有时间戳，前3行都带方括号标签才认为有时间戳 
	private boolean hasTimeTags(String lrc) {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[706] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(lrc, this, 72849);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			if (Util4Common.isBlank(lrc)) {
				return false;
			}
			BufferedReader br = new BufferedReader(new StringReader(lrc));
			String line;
			// Only the first three lines are examined; count is how many of them hold a bracket
			// tag.
			int count = 0;
			int maxCount = 3;
			while ((line = br.readLine()) != null) {
				Matcher m = bracketPattern.matcher(line);
				if (m.find()) {
					count++;
				}
				maxCount--;
				if (maxCount <= 0) {
					break;
				}
			}
			// A text of one or two lines can never reach 3, so it is never treated as timed.
			if (count == 3) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	// 解析一行歌词，可能存在多个时间戳 
	private void parseLine(String text) throws TimeUnitException {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[706] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(text, this, 72854).isSupported) {
			return;
		}
		if ((text == null) || text.equals("")) {
			return;
		}
		
		Matcher m = bracketPattern.matcher(text);
		ArrayList<String> times = new ArrayList<>();
		int lastPos = -1;
		int prePartLength = -1;

		while (m.find()) {
			String meta = m.group();
			meta = meta == null ? "" : meta;
			// indexOf finds the first occurrence of this tag text, which gives the start of the
			// tag.
			int pos = text.indexOf("[" + meta + "]");
			
			// True when text sits between the previous tag's closing bracket and this tag, e.g.
			// "[00:01.00]Hi[00:05.00]Yo" gives "Hi" at 1000 ms before "[00:05.00]" is collected;
			// the +2 accounts for both brackets.
			if ((lastPos != -1) && (pos - lastPos > prePartLength + 2)) {
				String entry = text.substring(lastPos + prePartLength + 2, pos);
				for (String tmp : times) {
					long time = parseTime(tmp);
					if (time != -1) {
						Sentence sentence = new Sentence();
						sentence.text = entry;
						sentence.startTime = time ;
						if (!TextUtils.isEmpty(entry)) {
							sentences.add(sentence);
						}
					}
				}
				times.clear();
			}
			
			// Adjacent tags such as "[00:01.00][00:09.00]Hi" pile up here, so the one text is
			// added once per timestamp.
			times.add(meta);
			lastPos = pos;
			prePartLength = meta.length();
		}

		// 没有标签时，解析标题、歌手、专辑 (also when the only tag is a title, artist or album tag)
		if (times.isEmpty() || text.matches("\\[(ti|ar|al):.*\\].*")) {
			// Only the first of title, artist or album found in the line is stored; a later tag on
			// the same line is ignored.
			String result = findFirstMatch(titlePattern, text);
			if (!TextUtils.isEmpty(result)) {
				title = result;
				return;
			}
			
			result = findFirstMatch(artistPattern, text);
			if (!TextUtils.isEmpty(result)) {
				artist = result;
				return;
			}
			
			result = findFirstMatch(albumPattern, text);
			if (!TextUtils.isEmpty(result)) {
				album = result;
			}
			return;
		}
		
		try {
			// Text after the last tag's closing bracket, clamped so substring cannot run past the
			// end of the line.
			int start = lastPos + prePartLength + 2;
			start = start > text.length() ? text.length() : start;
			String entry = text.substring(start).trim();
			// 如果标签后本身没有文本，可能是偏移时间offset
			if (entry.length() == 0 && offset == 0) {
				// A tag-only line such as "[offset:+100]" is read as the offset, but only while no
				// offset has been set yet.
				for (String tmp : times) {
					int offset = parseOffset(tmp);
					if (offset != Integer.MAX_VALUE) {
						this.offset = offset;
						break;
					}
				}
				return;
			}

			// Tags that parseTime rejects (returning -1) add nothing; each valid one adds the same
			// entry at its own time.
			for (String tmp : times) {
				long time = parseTime(tmp);
				if (time != -1 && entry.length() > 0) {
					Sentence sentence = new Sentence();
					sentence.text = entry;
					sentence.startTime = time;
					if (!TextUtils.isEmpty(entry)) {
						sentences.add(sentence);
					}
				}
			}		
		} catch (TimeUnitException e) {
			// Rethrown so parse can restart in millisecond mode; other errors are only logged and
			// the line is skipped.
			throw e;
		} catch (Exception e) {
			LyricLog.error("LrcParser", e.toString() );
		} finally {
			times.clear();
		}
	}

	// 解析补偿时间 "offset:+100"  = > 100 
	private int parseOffset(String offsetLine) {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[718] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(offsetLine, this, 72946);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Returns 0 unless the tag is exactly "offset:<int>"; "offset:+100" gives 100.
		int result = 0;
		String[] times = offsetLine.split("\\:");
		try {
			if (times.length == 2 && "offset".equalsIgnoreCase(times[0])) {
				result = Integer.parseInt(times[1].trim());
			}
		} catch (Exception e) {
			LyricLog.error("LrcParser", e.toString() );
		}
		return result;
	}
	
	/**
	 * 解析时间戳 建议[01:01.02] 2位
	 * @param timeLine : 时间戳 是否为毫秒提前就已经确定
	 * @return 返回该行开始时间,单位：毫秒 ; -1 代表放弃解析
	 * <br><p>offset pattern is "offset:+100"， 记录offset并返回 -1</p>
	 */ 
	private long parseTime(String timeLine) throws TimeUnitException {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[717] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(timeLine, this, 72940);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		// Splits on colons and dots, so "01:02.34" gives three parts and "offset:+100" gives two.
		String[] times = timeLine.split("\\:|\\.");

		if (times.length < 2) {
			return -1;
		}else if (times.length == 2) {
			// mm:ss 或 offset:xxx
			try {
				// An offset tag seen here is stored and -1 is returned, so it never becomes a
				// sentence.
				if (offset == 0 && times[0].equalsIgnoreCase("offset")) {
					this.offset = Integer.parseInt(times[1]);
					return -1;
				}
				
				int min = Integer.parseInt(times[0]);
				int sec = Integer.parseInt(times[1]);
				if (min >= 0 && sec >= 0 && sec < 60) {
					// Example: "03:05" gives (180 + 5) * 1000 = 185000 ms.
					return (min * 60 + sec) * 1000L;
				} else {
					throw new RuntimeException("数字不合法!");
				}
			} catch (Exception e) {
				return -1;
			}
		} else if (times.length == 3) {
			// mm:ss.xx 或 mm:ss.xxx
			try {
				int min = Integer.parseInt(times[0]);
				int sec = Integer.parseInt(times[1]);
				int mil = Integer.parseInt(times[2]);
				// In millisecond mode a two-digit fraction is also read as milliseconds:
				// "01:02.34" gives 62034, not 62340.
				if (isMillisFormat) {
					if (min >= 0 && sec >= 0 && sec < 60 && mil >= 0 && mil <= 999) {
						return (min * 60 + sec) * 1000L + mil;
					} else {
						throw new RuntimeException("数字不合法!");
					}
				} else {
					if (min >= 0 && sec >= 0 && sec < 60) {
						if (times[2].length() == 3) {
							// 三位小数，改用毫秒解析
							throw new TimeUnitException("使用毫秒解析时间戳");
						} else if (mil >= 0 && mil <= 99) {
							// Hundredths: "01:02.34" gives 62 * 1000 + 34 * 10 = 62340 ms.
							return (min * 60 + sec) * 1000L + mil * 10;
						} else if (mil >= 0 && mil <= 999) {
							// pattern is [xx:xx.xxx]
							throw new TimeUnitException("使用毫秒解析时间戳");
						} else {
							throw new RuntimeException("数字不合法!");
						}
					} else {
						throw new RuntimeException("数字不合法!");
					}
				}
			} catch (TimeUnitException e) {
				// Let through to parse; any other failure, such as a non-number, just drops this
				// tag with -1.
				throw e;
			} catch (Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	private static class LyricComparator implements Comparator<Sentence> {
		@Override
		public int compare(Sentence entry1, Sentence entry2) {
			byte[] switches7 = SwordSwitches.switches7;
			if(switches7 != null && (switches7[697] & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{entry1, entry2}, this, 72777);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			// Equal start times compare as 0; the stable sort keeps their original line order.
			if (entry1.startTime < entry2.startTime)
				return -1;
			return entry1.startTime > entry2.startTime ? 1 : 0;
		}
	};

	public Lyric parse(boolean doDecrypt) {
		byte[] switches7 = SwordSwitches.switches7;
		if(switches7 != null && (switches7[697] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(doDecrypt, this, 72782);
			if (result.isSupported) {
				return (Lyric) result.result;
			}
		}
		// source and decryptor belong to LyricParser; without source there is nothing to parse.
		if(null == this.source) {
			LyricLog.error("LrcParser", " [parse] mString == null");
			return null;
		}
		
		String decryptedContent = this.source;
		if (doDecrypt) {
			if(null == decryptor) {
				LyricLog.error("LrcParser", " [parse] mLyricDecryptImpl == null");
				return null;
			}
			// When doDecrypt is false the source text is parsed as it is.
			decryptedContent = decryptor.doDecryptionLyric(decryptedContent);
		}
		
		if(null != decryptedContent) {
			BufferedReader reader = null;
			try {
				String line;
				reader = new BufferedReader(new StringReader(decryptedContent));
				while ((line = reader.readLine()) != null) {
					// Lines are trimmed first, so leading spaces before a tag do not stop it from
					// being read.
					parseLine(line.trim());
				}
			
				// Sorting is needed because a line with several tags adds sentences out of time
				// order.
				Collections.sort(sentences, comparator);
				
				// Example: starts 1000, 4000 and 9000 give durations 3000, 5000 and 999999 for the
				// last sentence.
				for (int i = 0; i < sentences.size(); i++) {
					if (i < (sentences.size() - 1)) {
						sentences.get(i).duration = sentences.get(i + 1).startTime - sentences.get(i).startTime;
					} else {
						sentences.get(i).duration = 999999L;
					}
				}
				
				// No timed sentence came out, so the text may be plain lyrics; parseText yields
				// null when the first three lines look timed.
				if (sentences.isEmpty()) {
					Lyric lyric = parseText(decryptedContent);
					if (lyric != null) {
						return lyric;
					}
				}
				
				return new Lyric(10, offset, title, artist, album, sentences);
			} catch (TimeUnitException e) {
				// State is cleared so that sentences from the first pass are not added twice.
				reset();
				// 时间戳使用毫秒解析
				isMillisFormat = true;
				// The retry re-parses the whole text; in millisecond mode parseTime no longer
				// throws TimeUnitException.
				return parse(doDecrypt);
			} catch (Exception error) {
				// Any other failure falls back to plain text; if that also yields null, the error
				// is logged and null is returned.
				Lyric lyric = parseText(decryptedContent);
				if (lyric != null) {
					return lyric;
				}
				LyricLog.error("LrcParser", " [parse] text lyric error." );
				LyricLog.errorWithCause("LrcParser", error);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LyricLog.errorWithCause("LrcParser", e);
					}
				}
			}
		} else {
			LyricLog.error("LrcParser", " [parse] content == null");
		}
		return null;
	}
}
