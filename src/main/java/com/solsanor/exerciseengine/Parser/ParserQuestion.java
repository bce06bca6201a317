package com.solsanor.exerciseengine.Parser;

import com.solsanor.exerciseengine.Model.Question;

/**
 * Turns the xml of a question, as the server stores it, into a Question. Each question type has
 * its own parser, given by ParserFactory.
 */
public abstract class ParserQuestion {

	public abstract Question parse(String xml);
}
