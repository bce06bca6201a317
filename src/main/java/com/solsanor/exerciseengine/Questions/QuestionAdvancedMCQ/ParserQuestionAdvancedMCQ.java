/*
 * Singleton parser that reads an advanced MCQ from an XML string with the DOM API. parse builds a
 * DocumentBuilder, reads the string into a Document and takes the first instruction, the first
 * content if there is one, and every answerCorrect and answerIncorrect element in document order.
 * It returns a QuestionAdvancedMCQ tagged with the questionAdvancedMCQ type name.
 */
package com.solsanor.exerciseengine.Questions.QuestionAdvancedMCQ;

import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Parser.ParserQuestion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads one instruction, an optional content, one or more answerCorrect and any number of
 * answerIncorrect elements.
 */
public class ParserQuestionAdvancedMCQ extends ParserQuestion {
	private static ParserQuestionAdvancedMCQ instance = null;

	private ParserQuestionAdvancedMCQ() {
	}

	public static ParserQuestionAdvancedMCQ getInstance() {
		if (instance == null) {
			instance = new ParserQuestionAdvancedMCQ();
		}
		return instance;
	}

	@Override
	public QuestionAdvancedMCQ parse(String xml) {

		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations where the parser supports it
			try {
				// A factory without this feature throws here. The exception is dropped and the
				// builder keeps its default DOCTYPE handling.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			db = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));

		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			// Malformed XML and read errors both come out as an unchecked IllegalArgumentException
			// wrapping the cause.
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		// Merges adjacent text nodes and drops empty ones across the tree.
		doc.getDocumentElement().normalize();

		// [h]...[/h] becomes bold underline in the instruction and the content, not in answers.
		String instructionText = doc.getElementsByTagName("instruction")
				.item(0).getTextContent();
		// For example, "find [h]cat[/h]" becomes "find <b><u>cat</u></b>", which the fragment
		// renders with Html.fromHtml.
		instructionText = instructionText.replace("[h]", "<b><u>");
		instructionText = instructionText.replace("[/h]", "</u></b>");
		// Stays "" when there is no content element, so a question built here never has null
		// content.
		String contentText = "";
		if (doc.getElementsByTagName("content").getLength() != 0) {
			contentText = doc.getElementsByTagName("content").item(0)
					.getTextContent();
			contentText = contentText.replace("[h]", "<b><u>");
			contentText = contentText.replace("[/h]", "</u></b>");
		}
		// Matching elements anywhere in the document count, in document order. When there are none
		// the result is an empty list, not null.
		ArrayList<String> listAnswerCorrect = listText(doc.getElementsByTagName("answerCorrect"));
		ArrayList<String> listAnswerIncorrect = listText(doc.getElementsByTagName("answerIncorrect"));

		return new QuestionAdvancedMCQ(QuestionType.questionAdvancedMCQ.toString(),
				instructionText, listAnswerCorrect, listAnswerIncorrect, contentText);
	}

	/**
	 * Takes each node's getTextContent, which includes the text of nested elements.
	 */
	private ArrayList<String> listText(NodeList nodeList) {
		ArrayList<String> listText = new ArrayList<String>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			listText.add(nodeList.item(i).getTextContent());
		}
		return listText;
	}

}
