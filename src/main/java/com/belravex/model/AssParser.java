/*
 * Turns an ASS subtitle stream into SubtitleItem objects with times in milliseconds. parse finds
 * the charset from a byte-order mark through skipBom and reads only Dialogue lines of the Default
 * style. It rewrites each one into SRT-like lines: a running number, a "start --> end" line built
 * by formatTime, and the cleaned text. parseEntry then reads these back by fixed character
 * positions. skipBom sets the encoding field, which is read when the reader is built, so skipBom
 * has to run first.
 */
package com.belravex.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class AssParser implements SubtitleParser {
	/**
	 * Charset used when no byte-order mark is found. skipBom overwrites it, and the new value
	 * stays for later calls on the same instance.
	 */
	String encoding = "GB18030";
	private static String TAG = "AssDecoder";
	
	
	/**
	 * Expects at least three lines: the index, the time line, then one or more text lines joined
	 * with '\n'. Fewer lines give null.
	 */
	SubtitleItem parseEntry(ArrayList lines){
		
		
		if(lines.size() < 3){
			return null;
		}
		
		SubtitleItem item = new SubtitleItem();
		
		String line = (String)lines.get(0);
		Log.d(TAG, "parseOne line  "+line);
		item.setIndex(Integer.parseInt(line));
		
		
		line = (String)lines.get(1);
		
		int time_start, time_end;
		
		
		// The offsets assume each stamp is exactly twelve characters, HH:MM:SS,mmm, with the end
		// stamp at 17 after the five-character " --> ". Example: "01:02:03,450" gives
		// (1*3600+2*60+3)*1000+450 = 3723450 ms.
		time_start = Integer.parseInt(line.substring(0, 2))*3600;
		time_start += Integer.parseInt(line.substring(3, 5))*60;
		time_start += Integer.parseInt(line.substring(6, 8));
		
		time_start = time_start*1000;
		
		time_start += Integer.parseInt(line.substring(9, 12));
		
		
		time_end = Integer.parseInt(line.substring(17, 19))*3600;
		time_end += Integer.parseInt(line.substring(20, 22))*60;
		time_end += Integer.parseInt(line.substring(23, 25));
		
		time_end = time_end*1000;
		
		time_end += Integer.parseInt(line.substring(26, 29));
		
		item.setStartTime(time_start);
		item.setEndTime(time_end);
		
		
		String text = "";
		
		int index = 2;
		int additional_lines = lines.size() - index;
		while(additional_lines > 0){
			text += (String)lines.get(lines.size()-additional_lines);
			additional_lines--;
			
			//加入断行
			if(additional_lines > 0){
				text += "\n";
			}
		}

		item.setText(text);

		return item;
	}


	/**
	 * Example: "1:02:03.45" becomes "01:02:03,450". The hour gets one leading '0', and a fraction
	 * shorter than three digits (ASS gives centiseconds) is right-padded with zeros. Empty input
	 * gives null.
	 */
	private StringBuilder formatTime(String time_stamp){
		if(time_stamp.isEmpty()){
			return null;
		}

		String[] time_pieces = time_stamp.replace('.', ':').split(":");

		if(0 >= time_pieces.length) {
			return null;
		}

		StringBuilder time_text = new StringBuilder();

		for(int i = 0; i < time_pieces.length; i++){
			if(0 == i){
				time_text.append('0');
				time_text.append(time_pieces[i]);
				time_text.append(':');
			}else if(1 == i){
				time_text.append(time_pieces[i]);
				time_text.append(':');
			}else if(2 == i){
				time_text.append(time_pieces[i]);
				time_text.append(',');
			}else if(3 == i){
				time_text.append(time_pieces[i]);
				switch(time_pieces[i].length()){
				case 0:
					time_text.append("000");
					break;
				case 1:
					time_text.append("00");
					break;
				case 2:
					time_text.append('0');
					break;
				}
			}
		}

		return time_text;
	}
	
	//跳过BOM并据此确定编码
	InputStream skipBom(InputStream stream) throws IOException{
		PushbackInputStream pis = new PushbackInputStream( stream ) ;  
	    int num = pis.read();
	    // Only the first byte is checked. For the UTF-8 mark the two bytes after 0xEF are
	    // consumed, and for UTF-16 the one byte after 0xFF or 0xFE. Any other byte is pushed back
	    // so the reader still sees it.
	    switch(num){
	    case 0xef:
	    	num = pis.read();  
	    	num = pis.read();
	    	encoding = "UTF-8";
	    	break;
	    case 0xff:
	    	num = pis.read();
	    	encoding = "UTF-16LE";
	    	break;
	    case 0xfe:
	    	num = pis.read();
	    	encoding = "UTF-16BE";
	    	break;
	    default:
	    	pis.unread(num);  
	    }
	    
	    return pis;
	}
	
	@Override
	public ArrayList parse(InputStream in){
		if(null == in){
			return null;
		}
		 try {
			in = skipBom(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(in, encoding);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d(TAG, "encoding is "+isr.getEncoding());
		
		BufferedReader br = new BufferedReader(isr);
		String line = null;



		ArrayList items = null;
		int i = 0;


		try {
			items = new ArrayList<SubtitleItem>();
			ArrayList parsedLines = new ArrayList();

			while(null != (line = br.readLine())){
				if(';' == line.indexOf(0) || line.isEmpty()){
					continue;
				}

				if (!line.startsWith("Dialogue")) {
					continue;
				}

				// The limit of 10 keeps commas inside the text field whole. Field 0 is "Dialogue:
				// layer", 1 the start, 2 the end, 3 the style and 9 the text.
				String[] text = line.split(",", 10);
				if (text.length >= 10 && text[3].contains("Default")) {
					// i numbers every Default line, so an entry later dropped by parseEntry still
					// uses up a number.
					i += 1;
					parsedLines.add(String.valueOf(i));
					StringBuilder time_text = formatTime(text[1]);

					parsedLines.add(time_text + " --> " + formatTime(text[2]));

					String msg_text = text[9];
					if(!msg_text.isEmpty()){
						//去掉文字里的格式化字符
						msg_text = msg_text.replaceAll("\\{\\\\(.+?)\\}", "");

						msg_text = msg_text.replace("\\N", "\n");
						msg_text = msg_text.replace("\\n", "\n");
						// Text of one character or less is blanked but still added, so the entry
						// is kept with empty text. Text that was already empty adds no line, so
						// parseEntry drops the entry.
						if(1 >= msg_text.length()){
							msg_text = "";
						}

						parsedLines.add(msg_text);
					}

					SubtitleItem item = parseEntry(parsedLines);
					if(null != item){
						items.add(item);
					}

					// Cleared after each dialogue so parseEntry only ever sees one entry's lines.
					parsedLines.clear();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null != br){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Input with no usable dialogue gives null instead of an empty list.
		return items.size() == 0?null:items;
		
	}
}
