package com.renrator.nms.util.compress;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A data compression API implementing GIF LZW patterns for data compression.
 * The present implementation is configured for 12 bit codewords and uses a
 * hash table for the string history.
 */
public class LZWDataCompression {
	
	private static final int SHIFTCOUNT = 4; // shift applied to the appended character when hashing
	
	private static final int MAXVALUE = 0xFFF; // 4095: the largest 12 bit code value, written as end marker
	private static final int MAXCODE = 0xFFE; // 4094: the largest code assigned to a string table entry
	private static final int TABLESIZE = 5021; // 5021: prime number larger than all possible codes
	
	/**
	 * Compress a stream of bytes using a fixed length 12-bit output per codeword
	 * 
	 * @param input
	 *            The byte data for compression
	 * @param output
	 *            The bit-packed stream of compressed code values
	 * @return number of input bytes read
	 * @throws IOException
	 */
	public static int Compress(InputStream input, CodeOutputPacker output) throws IOException {
		int inputCount = 0; // return value: number of bytes read from the
								// input buffer
		int hashValue = 0; // temporary variable: hash code
		int nextCode = 0x100; // next code value in the string table: starts at
								// hex 100 to account for 0xff character plus 1
		int codedString = 0; // current string coded so far
		int appendCharacter = 0; // next character to append
		LZWHistoryItem[] stringTable = new LZWHistoryItem[TABLESIZE]; // history
								// of coded strings, indexed by hash
		int data;

		// The following step appends a new character onto the current string
		// code, then looks up this string code in the code table. If found,
		// continue the step with the next character, otherwise output the
		// current string code, and add the new string to the code table.


		codedString = input.read(); // set the coded string to the first
										// character in the input
		inputCount++;
		// On empty input the first read gives -1, which putN masks to 0xFFF. The output is then
		// two end markers, and the returned count is 1.
		do
		{
			// step until no input remains

			if(-1 != (data = input.read()))
			{
				inputCount++;
				appendCharacter = data;
			} else {
				break;
			}

			// The slot returned either holds this prefix/append pair or is the empty slot where it
			// would go, so it doubles as the insert position.
			hashValue = FindMatch(stringTable, codedString, appendCharacter);

			if (null != stringTable[hashValue])
			{
				// if code for string is found
				codedString = stringTable[hashValue].Code; // then store the
															// new coded string
			}
			else
			{
				// Write string code to output, then add the new string to the
				// hash table

				output.putN(codedString);
				// After code 0xFFE the table freezes: known strings still match, but none are
				// added. Expand freezes at the same code to stay in step.
				if (nextCode <= MAXCODE)
				{
					// if there is space in the string table (hash table)
					stringTable[hashValue] = new LZWHistoryItem(nextCode++,
										codedString, appendCharacter);
					
				}

				// The unmatched character starts the next string.
				codedString = appendCharacter;
			}
		} while (true);

		// output the final code
		output.putN(codedString);
		
		// 0xFFF can never name a table entry because codes stop at MAXCODE, so it safely ends the
		// stream.
		output.putN(MAXVALUE);
		// With 12-bit codes an odd number of codes leaves 4 bits, padded into one last byte.
		output.flush();
		return inputCount;
	}

	/**
	 * Compress a stream of bytes using a fixed length 12-bit output per codeword
	 * 
	 * @param inputBytes
	 *            The byte data for compression
	 * @param output
	 *            The bit-packed stream of compressed code values
	 * @return number of input bytes read
	 * @throws IOException
	 */
	public static int Compress(byte[] inputBytes, CodeOutputPacker output) throws IOException {
		return Compress(inputBytes, inputBytes.length, output);
	}

	/**
	 * Compress a stream of bytes using a fixed length 12-bit output per codeword
	 * 
	 * @param inputBytes
	 *            The byte data for compression
	 * @param inputCount
	 *            The maximum number of bytes to read from inputBytes
	 * @param output
	 *            The bit-packed stream of compressed code values
	 * @return number of input bytes read
	 * @throws IOException
	 */
	public static int Compress(byte[] inputBytes, int inputCount, CodeOutputPacker output) throws IOException {
		// The first byte is taken before inputCount is checked. An empty array throws
		// ArrayIndexOutOfBoundsException, and inputCount 0 still encodes one byte.
		int inputPos = 0; // position in the input buffer to the next byte
		int hashValue = 0; // temporary variable: hash code
		int nextCode = 0x100; // next code value in the string table: starts at
								// hex 100 to account for 0xff character plus 1
		int codedString = 0; // current string coded so far
		int appendCharacter = 0; // next character to append
		LZWHistoryItem[] stringTable = new LZWHistoryItem[TABLESIZE]; // history
								// of coded strings, indexed by hash

		// The following step appends a new character onto the current string
		// code, then looks up this string code in the code table. If found,
		// continue the step with the next character, otherwise output the
		// current string code, and add the new string to the code table.


		codedString = inputBytes[inputPos++] & 0xFF; // set the coded string to the first
										// character in the input
		do
		{
			// step until no input remains

			if(inputPos < inputBytes.length && inputPos < inputCount)
			{
				// Masking maps signed bytes to 0..255 so they equal the single-byte codes.
				appendCharacter = inputBytes[inputPos++] & 0xFF; //append the next character
			} else {
				break;
			}

			hashValue = FindMatch(stringTable, codedString, appendCharacter);

			if (null != stringTable[hashValue])
			{
				// if code for string is found
				codedString = stringTable[hashValue].Code; // then store the
															// new coded string
			}
			else
			{
				// Write string code to output, then add the new string to the
				// hash table

				output.putN(codedString);
				if (nextCode <= MAXCODE)
				{
					// if there is space in the string table (hash table)
					stringTable[hashValue] = new LZWHistoryItem(nextCode++,
										codedString, appendCharacter);
					
				}

				codedString = appendCharacter;
			}
		} while (true);

		// output the final code
		output.putN(codedString);
		
		output.putN(MAXVALUE);
		output.flush();
		// Bytes consumed: the smaller of the array length and inputCount, but at least 1.
		return inputPos;
	}

	/**
	 * Open addressing lookup: on a collision the index is stepped back by a
	 * secondary offset derived from the hash, wrapping around the prime sized
	 * table.
	 * 
	 * @param stringTable
	 * @param prefix
	 * @param append
	 * @return index of the matching entry, or of the empty slot for it
	 */
	private static int FindMatch(LZWHistoryItem[] stringTable, int prefix,
			int append)
	{
		int offset; // secondary hash key
		// Example: prefix 0x41, append 0x42 gives 0x420 ^ 0x41 = 0x461. The largest value, 0xFF0 ^
		// 0xFFE, is below 0xFFF, so the index always fits the 5021-slot table.
		int hashIndex = (append << SHIFTCOUNT) ^ prefix; // xor hash keys
		if (hashIndex == 0)
		{
			// TABLESIZE - 0 would be a step of a whole table length, and the probe would never
			// move.
			offset = 1;
		}
		else
		{
			// Any step from 1 to 5020 in a prime-sized table visits every slot. The table holds at
			// most 3839 entries (0x100..0xFFE), so an empty slot is always reached.
			offset = TABLESIZE - hashIndex;
		}

		// search for key, if found or slot empty, return
		while ((stringTable[hashIndex] != null && !(stringTable[hashIndex].Prefix == prefix && stringTable[hashIndex].Append == append)))
		{
			hashIndex -= offset;
			if (hashIndex < 0)
			{
				hashIndex += TABLESIZE;
			}
		}

		return hashIndex;
	}

	/**
	 * Expand compressed codes into byte-aligned output
	 * 
	 * @param input
	 *            The compressed code words
	 * @param output
	 *            The expanded byte data
	 * @return number of output bytes written
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public static int Expand(CodeInputUnpacker input, OutputStream output) throws IOException, IllegalArgumentException {
		// Decodes codes until 0xFFF. A byte-array input that ends without the marker throws inside
		// getN, and that is reported as IllegalArgumentException.
		int outputCount = 0; // return value: number of bytes wrote to the
								// output buffer
		LZWByteStack byteStack = new LZWByteStack(); // used to reverse the
														// decoded string
		LZWHistoryItem[] stringTable = new LZWHistoryItem[TABLESIZE];

		// Initialize historic string table
		int nextCode = 0x100; // code index of the next new entry in the
								// string table
		int codedString = 0; // current data code being built for output
		int newCodedString = 0; // number of bytes of the decoded string on the stack
		int appendCharacter = 0; // the last byte in the string, ready to
									// append; also the last byte used to
									// output from an existing entry

		// Read first input code, send it to output as a byte
		codedString = newCodedString = input.getN(); // read coded string
		// No table entries exist yet, so the first code must be a literal byte. The double end
		// marker produced for empty input is rejected here.
		if (codedString > 0xFF)
		{
			// can't decode first code
			throw new IllegalArgumentException("Not LZW compressed data");
		}

		appendCharacter = codedString; // this is the last byte of the string,
										// stored from the previous codeword
		output.write(appendCharacter); // send to the output buffer
		outputCount++;

		int inputCode;

		try
		{
			// expand and store any codes following the initial code
			while (MAXVALUE != (inputCode = input.getN()))
			{
				// step through and read input codes until all the data is expanded
				
				if (inputCode >= nextCode)
				{
					// if coded string not found in store, then this is a special
					// case where the coded string to last character processed
					byteStack.push(appendCharacter); // add the last character to
														// byteStack for reversing
														// order later
					// the pushed character adds one byte to the decoded string
					newCodedString = 1 + DecodeString(stringTable, byteStack, codedString);
				}
				else
				{
					// decode the string into byteStack (reverse order)
					newCodedString = DecodeString(stringTable, byteStack, inputCode);
				}

				// This is the first byte of the current string. The new entry, previous string
				// plus this byte, equals the one Compress added.
				appendCharacter = byteStack.pop(); // retrieve the first byte from  byteStack
				output.write(appendCharacter); // send the byte to the output buffer
				outputCount++;

				// send bytes from the stack to the output buffer (the LIFO pop places
				// characters in sequence order)
				while (1 < newCodedString--)
				{
					output.write(byteStack.pop());
					outputCount++;
				}

				// augment the string table
				if (nextCode <= MAXCODE)
				{
					// Indexed directly by code rather than by hash, since TABLESIZE exceeds every
					// code.
					stringTable[nextCode] = new LZWHistoryItem(nextCode, codedString, appendCharacter);					
					nextCode++;
					codedString = inputCode;
				}
			}
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, such as a code naming an empty entry or an output overrun, is
			// printed and reported as IllegalArgumentException. IOExceptions pass through
			// unchanged.
			e.printStackTrace();
			throw new IllegalArgumentException("Not LZW compressed data");
		}
		return outputCount;
	}

	/**
	 * Expand compressed codes into byte-aligned output
	 * 
	 * @param input
	 *            The compressed code words
	 * @param outputBytes
	 *            The buffer to hold the expanded byte data
	 * @return number of output bytes written
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public static int Expand(CodeInputUnpacker input, byte[] outputBytes) throws IOException, IllegalArgumentException {
		// outputBytes must hold the whole expansion; overrunning it inside the loop is reported as
		// IllegalArgumentException.
		int outputCount = 0; // return value: number of bytes wrote to the
								// output buffer
		LZWByteStack byteStack = new LZWByteStack(); // used to reverse the
														// decoded string
		LZWHistoryItem[] stringTable = new LZWHistoryItem[TABLESIZE];

		// Initialize historic string table
		int nextCode = 0x100; // code index of the next new entry in the
								// string table
		int codedString = 0; // current data code being built for output
		int newCodedString = 0; // number of bytes of the decoded string on the stack
		int appendCharacter = 0; // the last byte in the string, ready to
									// append; also the last byte used to
									// output from an existing entry

		// Read first input code, send it to output as a byte
		codedString = newCodedString = input.getN(); // read coded string
		if (codedString > 0xFF)
		{
			// can't decode first code
			throw new IllegalArgumentException("Not LZW compressed data");
		}

		appendCharacter = codedString; // this is the last byte of the string,
										// stored from the previous codeword
		outputBytes[outputCount++] = (byte)appendCharacter; // send to the output buffer

	

		int inputCode;

		try
		{
			// expand and store any codes following the initial code
			while (MAXVALUE != (inputCode = input.getN()))
			{
				// step through and read input codes until all the data is expanded
				
				if (inputCode >= nextCode)
				{
					// if coded string not found in store, then this is a special
					// case where the coded string to last character processed
					byteStack.push(appendCharacter); // add the last character to
														// byteStack for reversing
														// order later
					// the pushed character adds one byte to the decoded string
					newCodedString = 1 + DecodeString(stringTable, byteStack, codedString);
				}
				else
				{
					// decode the string into byteStack (reverse order)
					newCodedString = DecodeString(stringTable, byteStack, inputCode);
				}

				appendCharacter = byteStack.pop(); // retrieve the first byte from  byteStack
				outputBytes[outputCount++] = (byte)appendCharacter; // send the byte to the output buffer

				// send bytes from the stack to the output buffer (the LIFO pop places
				// characters in sequence order)
				while (1 < newCodedString--)
				{
					outputBytes[outputCount++] = (byte)byteStack.pop();
				}

				// augment the string table
				if (nextCode <= MAXCODE)
				{
					stringTable[nextCode] = new LZWHistoryItem(nextCode, codedString, appendCharacter);					
					nextCode++;
					codedString = inputCode;
				}
			}
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Not LZW compressed data");
		}
		return outputCount;
	}
	/**
	 * Pushes the bytes of a coded string onto the stack in reverse order, so
	 * that popping the stack yields them in sequence.
	 * 
	 * @param stringTable
	 *            Table of historic patterns
	 * @param decodedString
	 *            LIFO buffer for string reversal
	 * @param codedWord
	 *            Binary encoding of historic or explicit patterns
	 * @return number of bytes pushed
	 */
	private static int DecodeString(LZWHistoryItem[] stringTable,
			LZWByteStack decodedString, int codedWord)
	{
		// Decode the string and put it in LIFO stack format
		int decodeCount = 1; // the code always contains at least 1 byte
		// Codes above 255 are table entries and are followed through their prefixes. The value
		// left at the end is the literal first byte.
		while (codedWord > 255)
		{
			decodedString.push(stringTable[codedWord].Append);
			codedWord = stringTable[codedWord].Prefix;
			decodeCount++;
			
		}
		decodedString.push((byte) codedWord);

		return decodeCount;
	}

	/**
	 * Manual run that expands one fixed file into another; errors are only printed.
	 */
	public static void main(String argv[]) {
		try
		{
			
			Expand(new CodeInputUnpacker(new FileInputStream("C:\\Downloads\\test.lzw")),new FileOutputStream("C:\\Downloads\\test.c"));
			
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
