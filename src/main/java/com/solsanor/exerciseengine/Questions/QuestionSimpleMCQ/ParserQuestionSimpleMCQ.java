/*
 * Turns a question's XML string into a QuestionSimpleMCQ by a DOM parse. It reads the first
 * instruction and answerCorrect elements, an optional content element and every answerIncorrect
 * element in document order. In instruction and content it rewrites [h] and [/h] markers into
 * bold-underline HTML tags, which the fragment renders with Html.fromHtml. getInstance returns one
 * lazily created shared parser.
 */
package com.solsanor.exerciseengine.Questions.QuestionSimpleMCQ;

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

public class ParserQuestionSimpleMCQ extends ParserQuestion {
	private static ParserQuestionSimpleMCQ instance = null;

	private ParserQuestionSimpleMCQ() {
	}

	public static ParserQuestionSimpleMCQ getInstance() {
		if (instance == null) {
			instance = new ParserQuestionSimpleMCQ();
		}
		return instance;
	}

	@Override
	public QuestionSimpleMCQ parse(String xml) {

		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations where the parser supports it
			try {
				// Where the parser does not support this feature, the exception is swallowed and
				// parsing goes on with DOCTYPE allowed.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			db = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// If the builder cannot be made, db stays null and the parse below throws
			// NullPointerException.
			e.printStackTrace();
		}
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));

		Document doc = null;
		try {
			doc = db.parse(is);
		} catch (SAXException e) {
			// Malformed XML and read errors both surface as IllegalArgumentException with the
			// cause kept.
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		doc.getDocumentElement().normalize();

		ArrayList<String> listAnswerIncorrect = new ArrayList<String>();

		// item(0) is null when the element is missing, so instruction and answerCorrect are
		// required; getTextContent joins all nested text.
		String instructionText = doc.getElementsByTagName("instruction")
				.item(0).getTextContent();
		// e.g. "Find [h]cat[/h]" becomes "Find <b><u>cat</u></b>".
		instructionText = instructionText.replace("[h]", "<b><u>");
		instructionText = instructionText.replace("[/h]", "</u></b>");
		String answerCorrectText = doc.getElementsByTagName("answerCorrect")
				.item(0).getTextContent();
		// Absent content yields an empty string, not null, so the fragment's null check never
		// skips it for parsed questions.
		String contentText = "";
		if (doc.getElementsByTagName("content").getLength() != 0) {
			contentText = doc.getElementsByTagName("content").item(0)
					.getTextContent();
			contentText = contentText.replace("[h]", "<b><u>");
			contentText = contentText.replace("[/h]", "</u></b>");
		}
		// getElementsByTagName searches the whole tree, so answerIncorrect elements at any depth
		// are collected; if there are none, the list stays empty.
		NodeList nodeListAnswerIncorrect = doc
				.getElementsByTagName("answerIncorrect");
		for (int iAnswer = 0; iAnswer < nodeListAnswerIncorrect.getLength(); iAnswer++) {
			String answerIncorrectText = nodeListAnswerIncorrect.item(iAnswer)
					.getTextContent();
			listAnswerIncorrect.add(answerIncorrectText);
		}

		return new QuestionSimpleMCQ(
				QuestionType.questionSimpleMCQ.toString(), instructionText,
				answerCorrectText, listAnswerIncorrect, contentText);
	}

}
