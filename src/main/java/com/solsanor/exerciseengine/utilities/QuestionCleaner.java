/*
 * Scans stored questions of one type at a time, parses each record's XML with the parser chosen by
 * its type, and measures the text it contains. Records whose measure reaches a per-type threshold
 * are copied, with xml, uniqueId, type, hashMD5 and ACL, into a matching "Long" class, and the
 * originals are left unchanged. Each method blocks its calling thread on a synchronous query and
 * on parsing, and a query failure only prints a stack trace and copies nothing.
 */
package com.solsanor.exerciseengine.utilities;

import com.solsanor.exerciseengine.Parser.ParserFactory;
import com.solsanor.exerciseengine.Parser.ParserQuestion;
import com.solsanor.exerciseengine.Questions.QuestionContainer.AnswerContainer;
import com.solsanor.exerciseengine.Questions.QuestionContainer.QuestionContainer;
import com.solsanor.exerciseengine.Questions.QuestionMagicFinger.QuestionMagicFinger;
import com.solsanor.exerciseengine.Questions.QuestionTextSelection.QuestionTextSelection;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class QuestionCleaner {


    /**
     * Reads up to limit records from the "Question" class whose type contains
     * questionMatchingPair, and flags a question when the two column entries of any one row
     * together reach 30 characters.
     */
    void cleanDatabaseQuestionMagicFinger(int limit) {


        String type = "questionMatchingPair";


        ParseQuery<ParseObject> query = ParseQuery.getQuery("Question");
        // whereContains matches a substring, so types that merely contain this text are returned
        // too.
        query.whereContains("type", type);
        query.setLimit(limit);

        List<ParseObject> questionList = null;
        try {
            questionList = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (questionList != null) {
            System.out.println("Question - Retrieved " + questionList.size());


            for (ParseObject question : questionList) {

                String xml = (String) question.get("xml");
                String typeQuestion = (String) question.get("type");

                ParserQuestion parser = ParserFactory.getInstance().getParserQuestion(typeQuestion);
                // The cast relies on the parser for this type producing a QuestionMagicFinger; any
                // other result throws ClassCastException.
                QuestionMagicFinger questionFromXML = (QuestionMagicFinger) parser.parse(xml);



                // For each answer, check the length of the string
                int taille = questionFromXML.getCollumn1().size();
                boolean isTooLong = false;
                for(int i = 0; i < taille; i++ )
                {
                    // Rows are paired by index, so column 2 needs at least as many entries as
                    // column 1; for example, texts of 12 and 18 characters sum to 30 and mark the
                    // question.
                    int size = questionFromXML.getCollumn1().get(i).getText().length() +
                            questionFromXML.getCollumn2().get(i).getText().length();

                    if( size >= 30 )
                    {
                        // The flag is never cleared, so one long row is enough even if the later
                        // rows are short.
                        isTooLong = true;
                    }
                }


                // Copy the too long question into a dedicated class
                if (isTooLong) {
                    System.out.println(xml);

                    ParseObject questionLong = new ParseObject("QuestionMatchingPairLong");
                    questionLong.put("xml", xml);
                    questionLong.put("uniqueId", question.getString("uniqueId"));
                    questionLong.put("type", question.getString("type"));
                    questionLong.put("hashMD5", question.getString("hashMD5"));
                    questionLong.setACL(question.getACL());
                    // saveInBackground returns immediately and the loop neither waits for nor
                    // checks the result; each run of the method adds a new copy.
                    questionLong.saveInBackground();
                }
            }


        }
    }

    /**
     * Runs the same scan over "QuestionWorking" sorted by hashMD5, and flags a text selection
     * question when the combined length of all its answers reaches 300.
     */
    void cleanDatabaseQuestionTextSelection(int limit) {


        String type = "questionTextSelection";


        ParseQuery<ParseObject> query = ParseQuery.getQuery("QuestionWorking");
        query.whereContains("type", type);
        query.orderByAscending("hashMD5");
        query.setLimit(limit);

        List<ParseObject> questionList = null;
        try {
            questionList = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (questionList != null) {
            System.out.println("Question - Retrieved " + questionList.size());

            for (ParseObject question : questionList) {

                String xml = (String) question.get("xml");
                String typeQuestion = (String) question.get("type");




                ParserQuestion parser = ParserFactory.getInstance().getParserQuestion(typeQuestion);
                QuestionTextSelection questionFromXML = (QuestionTextSelection) parser.parse(xml);



                // Sum the length of the answers
                int taille = 0;

                boolean isTooLong = false;
                // The total accumulates across answers and the flag stays set once reached; for
                // answers of 120, 100 and 90 characters, the running sums 120, 220 and 310 mark
                // the question at the third.
                for(String s:  questionFromXML.getListAnswers() )
                {
                    taille = taille+s.length();
                    if( taille >= 300 )
                    {
                        isTooLong = true;
                    }
                }




                // Copy the too long question into a dedicated class
                if (isTooLong) {


                    ParseObject questionLong = new ParseObject("QuestionTextSelectionLong");
                    questionLong.put("xml", xml);
                    questionLong.put("uniqueId", question.getString("uniqueId"));
                    questionLong.put("type", question.getString("type"));
                    questionLong.put("hashMD5", question.getString("hashMD5"));
                    questionLong.setACL(question.getACL());
                    questionLong.saveInBackground();
                }
            }


        }
    }

    /**
     * Runs the same scan for container questions, and flags one when the combined length of the
     * correct answers across all its containers reaches 110.
     */
    void cleanDatabaseQuestionContainer(int limit) {


        String type = "questionContainer";


        ParseQuery<ParseObject> query = ParseQuery.getQuery("QuestionWorking");
        query.whereContains("type", type);
        query.orderByAscending("hashMD5");
        query.setLimit(limit);

        List<ParseObject> questionList = null;
        try {
            questionList = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (questionList != null) {
            System.out.println("Question - Retrieved " + questionList.size());

            for (ParseObject question : questionList) {

                String xml = (String) question.get("xml");
                String typeQuestion = (String) question.get("type");




                ParserQuestion parser = ParserFactory.getInstance().getParserQuestion(typeQuestion);
                QuestionContainer questionFromXML = (QuestionContainer) parser.parse(xml);



                // Sum the length of the correct answers
                int taille = 0;

                boolean isTooLong = false;
                for(AnswerContainer a:  questionFromXML.getListAnswer() ) {
                    for (String s : a.getListAnswerCorrect()  ) {
                        taille = taille + s.length();

                    }
                    // The sum is not reset per container and is checked after each one; a first
                    // container with correct answers of 40 and 30 characters reaches 70, and a
                    // second with 45 reaches 115, which marks the question.
                    if (taille >= 110) {
                        isTooLong = true;
                    }
                }


                // Copy the too long question into a dedicated class
                if (isTooLong) {


                    // The copy keeps the original ACL, so it has the same access rules as the
                    // source record.
                    ParseObject questionLong = new ParseObject("QuestionContainerLong");
                    questionLong.put("xml", xml);
                    questionLong.put("uniqueId", question.getString("uniqueId"));
                    questionLong.put("type", question.getString("type"));
                    questionLong.put("hashMD5", question.getString("hashMD5"));
                    questionLong.setACL(question.getACL());
                    questionLong.saveInBackground();
                }
            }


        }
    }




}
