package com.solsanor.exerciseengine.Questions.QuestionMatchingPair;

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

/**
 * Parser for the Question of type Matching Pair.
 * Singleton.
 * Inherit from Parser Question.
 * Override the parse method.
 *
 */
public class ParserQuestionMatchingPair extends ParserQuestion {
    private static ParserQuestionMatchingPair instance = null;

    /**
     * Private constructor (singleton). Cannot be instanciated.
     */
    private ParserQuestionMatchingPair() {

    }

    /**
     * Static method to get or create the unique instance.
     *
     * @return the current instance
     */
    public static ParserQuestionMatchingPair getInstance() {
        if (instance == null) {
            instance = new ParserQuestionMatchingPair();
        }
        return instance;
    }

    /**
     * Method use to parse the xml string.
     * It initialise a document builder (from DocumentBuilderFactory)
     * Multiple new String are initialize to store the information in the XML.
     * For the node in instruction a slight transformation is needed in order to be in a form that HTML can show.
     * The db,document builder, parse the document and normalise.
     * A first list of node is created from the node withg the column tags.
     * Then for each coulumn a new list is created with all the word in those list nodes.
     * A for loop make a call to the getTextContent method and also the getAttribute method in order to retrieve the name of the word and its reference number.
     * Once this done a lots of word is created (from the answer class) and add to the correct list.
     * This process is repeated for each column.
     * At the end when all the list are complete a new question of type Matching Pair is created and return.
     *
     * @param xml
     * @return
     */
    @Override
    public QuestionMatchingPair parse(String xml)  {
        DocumentBuilderFactory df;
        DocumentBuilder db = null;
        Document doc = null;
        NodeList nodeListColumn;
        NodeList nodeListAnswers;
        String textAnswer;
        String instructionText;
        Element elementAnswer;
        int referenceAnswer;
        AnswerMatchingPair answer;

        try {
            df = DocumentBuilderFactory.newInstance();
            try {
                // With external entities disabled, the parser does not load files or URLs
                // referenced by entity declarations in the XML.
                df.setFeature("http://xml.org/sax/features/external-general-entities", false);
                df.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Features unsupported by this parser: keep its defaults
            }
            db = df.newDocumentBuilder();

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));
        try {
            doc = db.parse(is);
        } catch (SAXException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        // Merges adjacent text nodes and removes empty ones before the words are read.
        doc.getDocumentElement().normalize();
        ArrayList<AnswerMatchingPair> listAnswerColumn1 = new ArrayList<AnswerMatchingPair>();
        ArrayList<AnswerMatchingPair> listAnswerColumn2 = new ArrayList<AnswerMatchingPair>();
        // Only the first instruction element is read. Its [h] and [/h] markers become bold and
        // underline HTML for Html.fromHtml.
        instructionText = doc.getElementsByTagName("instruction").item(0).getTextContent();
        instructionText = instructionText.replace("[h]", "<b><u>");
        instructionText = instructionText.replace("[/h]", "</u></b>");
        // getElementsByTagName returns matches in document order, so the first column element
        // found becomes column 1.
        nodeListColumn = doc.getElementsByTagName("column");

        // The first column fills column 1, and every later column element is appended to column 2.
        for (int iColumn = 0; iColumn < nodeListColumn.getLength(); iColumn++) {
            nodeListAnswers = nodeListColumn.item(iColumn).getChildNodes();

            for (int iAnswers = 0; iAnswers < nodeListAnswers.getLength(); iAnswers++) {
                // Skips whitespace text and comments between word elements.
                if (nodeListAnswers.item(iAnswers).getNodeType() == Node.ELEMENT_NODE) {
                    textAnswer = nodeListAnswers.item(iAnswers).getTextContent();
                    elementAnswer = (Element) nodeListAnswers.item(iAnswers);
                    // Each word needs an integer reference attribute; a missing or non-numeric
                    // value makes parseInt throw. Words in both columns with the same reference
                    // form a correct pair.
                    referenceAnswer = Integer.parseInt(elementAnswer.getAttribute("reference"));
                    answer = new AnswerMatchingPair(textAnswer, referenceAnswer);
                    if (iColumn==0){
                        listAnswerColumn1.add(answer);
                    }else{
                        listAnswerColumn2.add(answer);
                    }
                }
            }
        }
        return new QuestionMatchingPair(QuestionType.questionMatchingPair.toString(), instructionText, listAnswerColumn1, listAnswerColumn2);
    }

}
