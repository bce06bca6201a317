package com.solsanor.exerciseengine.Questions.QuestionContainer;

import com.solsanor.exerciseengine.Model.QuestionType;
import com.solsanor.exerciseengine.Parser.ParserQuestion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser that parse a question and create a QuestionContainer
 */
 public class ParserQuestionContainer extends ParserQuestion {
    private static ParserQuestionContainer instance =null;
    /**
     * Return the QuestionContainer parsed from the string xml you pass in param
     */
    @Override
    public QuestionContainer parse(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse external entities; parsers that do not know these features just go on
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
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


        // Merges adjacent text nodes and drops empty ones before the nodes are read.
        doc.getDocumentElement().normalize();
        ArrayList<AnswerContainer> listAnswer = new ArrayList<>();


        // Requires at least one instruction element anywhere in the document. Only the first is
        // read. Without one, item(0) is null and this throws.
        String instructionText = doc.getElementsByTagName("instruction").item(0).getTextContent();//instruction
        // "Sort [h]fruits[/h]" becomes "Sort <b><u>fruits</u></b>". The fragment header renders
        // this through Html.fromHtml.
        instructionText = instructionText.replace("[h]", "<b><u>");
        instructionText = instructionText.replace("[/h]","</u></b>");

        // Matches container elements at any depth, in document order, so that order is the order
        // of the answer list.
        NodeList nodeListContainer = doc.getElementsByTagName("container");//get all element named container

        for(int iContainer = 0 ; iContainer < nodeListContainer.getLength() ; iContainer ++)//foreach item in nodeList
        {
            // Each container must have a name attribute. Otherwise getNamedItem returns null and
            // this throws.
            String nameContainer = nodeListContainer.item(iContainer).getAttributes().getNamedItem("name").getNodeValue();

            ArrayList<String>listAnswerCorrect = new ArrayList<>();

            NodeList nodeListAnswers = nodeListContainer.item(iContainer).getChildNodes();//get all answers into the container

            for(int iAnswers = 0 ; iAnswers < nodeListAnswers.getLength() ; iAnswers ++)//for each anwers
            {
                if(nodeListAnswers.item(iAnswers).getNodeType() == Node.ELEMENT_NODE) {//Pour ignorer les noeud représentant les #text

                    // Any element child counts as an answer, whatever its tag. getTextContent
                    // joins all descendant text without trimming.
                    String textAnswer = nodeListAnswers.item(iAnswers).getTextContent();

                    listAnswerCorrect.add(textAnswer);
                }
            }


            //create answerContainer and add the answer into the list
            AnswerContainer answerContainerCurrent = new AnswerContainer(listAnswerCorrect,nameContainer);

            listAnswer.add(answerContainerCurrent);
        }


        // The type string is the name of the questionContainer enum constant.
        return new QuestionContainer(QuestionType.questionContainer.toString(),instructionText,listAnswer);
    }

    /**
     * Return the instance of ParserQuestionContainer. {@link ParserQuestionContainer}
     */
    public static ParserQuestionContainer  getInstance()//<- for singleton method
    {

        if(instance==null)//<- lazy instanciated
            instance = new ParserQuestionContainer();

        return instance;
    }

    private ParserQuestionContainer(){}//<- Constructor for singleton
}
