package com.solsanor.exerciseengine.Questions.QuestionTextSelection;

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
 * Reads one instruction, one content and any number of answer elements, each a word or an
 * expression of the content.
 */
public class ParserQuestionTextSelection extends ParserQuestion {
	private static ParserQuestionTextSelection instance = null;

	private ParserQuestionTextSelection() {
	}

	public static ParserQuestionTextSelection getInstance() {
		if (instance == null) {
			instance = new ParserQuestionTextSelection();
		}
		return instance;
	}

	@Override
	public QuestionTextSelection parse(String xml) {

		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations where the parser supports it
			try {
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
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		doc.getDocumentElement().normalize();

		// instruction and content must be present. Only the instruction gets [h]...[/h] as bold
		// underline, since the content is shown as plain words.
		String instructionText = doc.getElementsByTagName("instruction")
				.item(0).getTextContent();
		instructionText = instructionText.replace("[h]", "<b><u>");
		instructionText = instructionText.replace("[/h]", "</u></b>");
		String contentText = doc.getElementsByTagName("content").item(0)
				.getTextContent();
		ArrayList<String> listAnswers = new ArrayList<String>();
		NodeList nodeListAnswer = doc.getElementsByTagName("answer");
		for (int iAnswer = 0; iAnswer < nodeListAnswer.getLength(); iAnswer++) {
			listAnswers.add(nodeListAnswer.item(iAnswer).getTextContent());
		}

		return new QuestionTextSelection(QuestionType.questionTextSelection.toString(),
				instructionText, contentText, listAnswers);
	}

}
