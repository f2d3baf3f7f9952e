/*
 * Wraps text at spaces and at the platform line separator into lines kept within _lengthLines
 * characters where word lengths allow. It then packs those lines into queued events of at most
 * _numberLines lines each. Callers read the oldest event with getNextEvent and discard it with
 * removeEvent.
 */
package es.ucm.fdi.hysteria.gui;

import java.util.Deque;
import java.util.LinkedList;
import java.util.StringTokenizer;



public class EventDispatcher {
	
	
	int _lengthLines;
	
	
	int _numberLines;
	
	
	Deque<String> _events;
	
	
	public EventDispatcher(int lengthLines, int numberLines) {
		_events = new LinkedList<String>();
		_lengthLines = lengthLines;
		_numberLines = numberLines;
	}
	
	
	public boolean hasMoreEvents() {
		if (_events.size() > 0) return true;
		else return false;
	}
	
	
	// Wraps the text into lines of at most _lengthLines characters and groups them into events of _numberLines lines
	public void appendEvent(String s) {
		
		StringTokenizer tokenizerSeparator = new StringTokenizer(s,System.getProperty("line.separator")),
				tokenizerSpace;
		StringBuffer sb = new StringBuffer();
		StringBuffer finalLine = new StringBuffer();

		int _countLength = 0,
			_countLines = 0;		
		String tokenLine,
				tokenWord;
		
		while (tokenizerSeparator.hasMoreTokens()) {
			
			tokenLine = tokenizerSeparator.nextToken();
			tokenizerSpace = new StringTokenizer(tokenLine," ");
			
			while (tokenizerSpace.hasMoreTokens()) {
				
				tokenWord = tokenizerSpace.nextToken();
				// The +1 counts the joining space. With a limit of 10 and 2 lines per event, "one
				// two three four five" gives the lines "one two", "three four" and "five", and so
				// two events.
				if (_countLength + tokenWord.length() + 1 > _lengthLines) {
					// A full event is queued before the next line starts a new one.
					if (_countLines >= _numberLines) {
						_events.addLast(finalLine.toString());
						finalLine.setLength(0);
						_countLines = 0;
					}
					if (_countLines > 0) finalLine.append(System.getProperty("line.separator"));
					finalLine.append(sb.toString());
					_countLines++;
					sb.setLength(0);
				}
				
				if (sb.length() > 0)
					sb.append(" ");
				sb.append(tokenWord);
				_countLength = sb.length();
			}
			
			// Flushing at the end of each source line keeps the input's own line breaks.
			if (sb.length() > 0) {
				if (_countLines >= _numberLines) {
					_events.addLast(finalLine.toString());
					finalLine.setLength(0);
					_countLines = 0;
				}
				if (_countLines > 0)
					finalLine.append(System.getProperty("line.separator"));
				finalLine.append(sb.toString());
				_countLines++;
				sb.setLength(0);
				_countLength = 0;
			}
		}
		// Queues the last event, which may be partly filled.
		if (finalLine.length() > 0) {
			_events.addLast(finalLine.toString());
			finalLine.setLength(0);
			_countLines = 0;
		}
	}
	
	
	/**
	 * Joins the elements with line separators so each starts its own line; an empty array queues
	 * nothing.
	 */
	public void appendEvent(String[] strings) {
		
		if (strings.length > 0) {
			StringBuffer aux = new StringBuffer();
			int i = 0;
			aux.append(strings[i++]);
			while (i < strings.length)
				aux.append(System.getProperty("line.separator") + strings[i++]);
			appendEvent(aux.toString());
		}
	}
	
	
	public String getNextEvent() {
		// Deque.getFirst throws NoSuchElementException when the queue is empty, so check
		// hasMoreEvents first.
		return _events.getFirst();
	}
	
	
	public void removeEvent() {
		// Does nothing when the queue is empty.
		if (_events.size() > 0)
			_events.removeFirst();
	}
}
