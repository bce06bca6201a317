/*
 * Turns a question's XML text into a QuestionClozeTestMCQ. It reads the first instruction and
 * content elements and rewrites the [h] and [/h] markers of the instruction as bold, underlined
 * HTML. It builds one AnswerClozeTestMCQ per proposition element, in document order. The parser is
 * a single shared instance, made on the first getInstance call. A SAX or IO error while parsing is
 * thrown again as IllegalArgumentException.
 */
package com.solsanor.exerciseengine.Questions.QuestionClozeTestMCQ;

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

public class ParserQuestionClozeTestMCQ extends ParserQuestion {
    private static ParserQuestionClozeTestMCQ instance = null;

    private ParserQuestionClozeTestMCQ(){

    }

    public static ParserQuestionClozeTestMCQ getInstance(){
        if (instance == null){
            instance = new ParserQuestionClozeTestMCQ();
        }
        return instance;
    }

    @Override
    public QuestionClozeTestMCQ parse(String xml){
        DocumentBuilder db = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // If the factory does not support one of these features, the exception is swallowed
            // and the builder is made with its default settings.
            try {
                // Do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Feature not supported by this parser
            }
            db = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));

        Document doc = null;

        // Both parse errors are wrapped as IllegalArgumentException, so a caller sees malformed
        // XML as a bad argument.
        try {
            doc = db.parse(is);
        } catch (SAXException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        // Normalizing merges adjacent text nodes, so getTextContent below returns each element's
        // text as one piece.
        doc.getDocumentElement().normalize();

        ArrayList<AnswerClozeTestMCQ> listAnswer = new ArrayList<AnswerClozeTestMCQ>();
        // Only the first instruction element is read. Without one, item(0) returns null and this
        // line throws.
        String instructionText = doc.getElementsByTagName("instruction").item(0).getTextContent();
        // Example: "Choose the [h]verb[/h]" becomes "Choose the <b><u>verb</u></b>", which the
        // fragment shows through Html.fromHtml.
        instructionText = instructionText.replace("[h]","<b><u>");
        instructionText = instructionText.replace("[/h]","</u></b>");
        // The content keeps its [correction] markers. The fragment splits on them and gives the
        // i-th marker the i-th proposition read below.
        String content = doc.getElementsByTagName("content").item(0).getTextContent();

        NodeList nodeListChoices = doc.getElementsByTagName("proposition");

        // The order of the proposition elements sets each answer's index, and that index is what
        // ties it to a gap in the content.
        for(int iProposition = 0 ; iProposition < nodeListChoices.getLength() ; iProposition++){
            NodeList nodeListAnswerChild = nodeListChoices.item(iProposition).getChildNodes();
            // With no answerCorrect child, the correct text stays empty. With several, the last
            // one read wins.
            String answerCorrectText = "";
            ArrayList<String> listAnswerIncorrect = new ArrayList<String>();

            for(int iAnswerChild = 0 ; iAnswerChild < nodeListAnswerChild.getLength() ; iAnswerChild++){
                String answerChild = nodeListAnswerChild.item(iAnswerChild).getTextContent();
                // Child nodes include whitespace text nodes, whose name is "#text". They match
                // neither branch and are skipped.
                if(nodeListAnswerChild.item(iAnswerChild).getNodeName().equals("answerCorrect")){
                        answerCorrectText = answerChild;
                }
                else if(nodeListAnswerChild.item(iAnswerChild).getNodeName().equals("answerIncorrect")){
                    listAnswerIncorrect.add(answerChild);
                }
            }

            AnswerClozeTestMCQ answerCTMCQ = new AnswerClozeTestMCQ(listAnswerIncorrect, answerCorrectText);
            listAnswer.add(answerCTMCQ);
        }

        return new QuestionClozeTestMCQ(QuestionType.questionClozeTestMCQ.toString(), instructionText, listAnswer, content);
    }

}
