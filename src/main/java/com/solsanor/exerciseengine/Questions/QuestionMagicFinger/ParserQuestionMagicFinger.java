/*
 * Turns one XML question record into a QuestionMagicFinger through a DOM parse. getInstance
 * creates a single parser on its first call and returns that same parser afterwards. parse reads
 * the first instruction element and turns its [h] markers into HTML tags. Each element child of a
 * column element becomes an AnswerMagicFinger, built from its text and its integer reference
 * attribute.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Parser.ParserQuestion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParserQuestionMagicFinger extends ParserQuestion {
    private static ParserQuestionMagicFinger instance = null;

    private ParserQuestionMagicFinger() {
    }

    public static ParserQuestionMagicFinger getInstance() {
        if (instance == null)
            instance = new ParserQuestionMagicFinger();

        return instance;
    }

    @Override
    public QuestionMagicFinger parse(String xmlRecord) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xmlRecord));
        Document doc = null;
        try {
            // Malformed XML or a read failure is thrown again as an IllegalArgumentException that
            // carries the cause.
            doc = db.parse(is);
        } catch (SAXException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        doc.getDocumentElement().normalize();

        ArrayList<AnswerMagicFinger> listAnswerColumn1 = new ArrayList<AnswerMagicFinger>();
        ArrayList<AnswerMagicFinger> listAnswerColumn2  = new ArrayList<AnswerMagicFinger>();

        // Only the first instruction element is read, and a record without one throws
        // NullPointerException here. For example, "Match [h]cat[/h]" becomes "Match
        // <b><u>cat</u></b>".
        String instructionText = doc.getElementsByTagName("instruction").item(0).getTextContent();
        instructionText = instructionText.replace("[h]", "<b><u>");
        instructionText = instructionText.replace("[/h]", "</u></b>");

        NodeList nodeListColumn = doc.getElementsByTagName("column");
        for (int iColumn = 0; iColumn < nodeListColumn.getLength(); iColumn++) {
            NodeList nodeListAnswers = nodeListColumn.item(iColumn).getChildNodes();
            for (int iAnswers = 0; iAnswers < nodeListAnswers.getLength(); iAnswers++) {
                // Whitespace text nodes between answers are skipped; only element children become
                // answers.
                if (nodeListAnswers.item(iAnswers).getNodeType() == Node.ELEMENT_NODE) {
                    String textAnswer = nodeListAnswers.item(iAnswers).getTextContent();
                    // A non-numeric reference attribute makes parseInt throw
                    // NumberFormatException, which ends the parse.
                    int referenceAnswer = Integer.parseInt(((Element) nodeListAnswers.item(iAnswers)).getAttribute("reference"));

                    AnswerMagicFinger answer = new AnswerMagicFinger(textAnswer, referenceAnswer);

                    // The first column element fills column 1, and every later column element adds
                    // to column 2.
                    if (iColumn == 0)
                        listAnswerColumn1.add(answer);
                    else
                        listAnswerColumn2.add(answer);
                }
            }
        }
        return new QuestionMagicFinger(QuestionType.questionMatchingPair.toString(), instructionText, listAnswerColumn1, listAnswerColumn2);
    }
}
