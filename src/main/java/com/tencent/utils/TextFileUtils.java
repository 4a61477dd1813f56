/*
 * Line-based text file helpers. writeString appends one line ending in "\r\n". deleteString reads
 * every line, drops the first exact match, and rewrites the file with "\r\n" endings.
 */
package com.tencent.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextFileUtils {
	// 将一个字符串追加到文件末尾
	public static void writeString(String filePath, String string) {
		try {
			// Append mode creates the file if it does not exist.
			FileWriter fw = new FileWriter(filePath, true);
			try {
				fw.write( string+"\r\n");
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 删除第一个与字符串line相同的行，返回true. 如果删除失败，则返回false
	public static boolean deleteString(String filePath, String line) {
		List<String> texts = new ArrayList<String>();
		try {
			FileReader fr = new FileReader(new File(filePath));
			BufferedReader br = new BufferedReader(fr);
			String s = "";
			try {
				// readLine strips line terminators, so lines are compared without them.
				while ((s = br.readLine()) != null) {
					texts.add(s);
				}
			} finally {
				br.close();
				fr.close();
			}

			int i;
			// Matches with equals and removes only the first occurrence.
			int index = texts.indexOf(line);
			if (index != -1) {
				texts.remove(index);
				// 重新写入文件
				File file = new File(filePath);
				// Every remaining line is rewritten with "\r\n", whatever ending it had before.
				file.delete(); // 删除旧文件
				FileWriter fw = new FileWriter(filePath, false); // 再新建一个文件
				try {
					for (i = 0; i < texts.size(); i++) {
						fw.write(texts.get(i) + "\r\n");// 写入新文件
					}
				} finally {
					fw.close();
				}
				return true;
			}

		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable file returns false.
			return false;
		}

		// When no line matched, the file is left untouched.
		return false;
	}
}
