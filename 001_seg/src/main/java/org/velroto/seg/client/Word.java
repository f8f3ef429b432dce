/*
 * Holds a sentence and its speech string as a mutable pair: the constructor sets both, and each
 * setter replaces one.
 */
package org.velroto.seg.client;

public class Word {

	private String sentence;
	private String speech;

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public String getSpeech() {
		return speech;
	}

	public void setSpeech(String speech) {
		this.speech = speech;
	}

	public Word(String sentence, String speech) {
		this.sentence = sentence;
		this.speech = speech;
	}

}
