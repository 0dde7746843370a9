package belmeTec;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BelmeTec {

	// Folder with images (cards), that need to be processed
	static File imagesToProcess = new File("C:\\java_test_task\\imgs");
	
	// Folder with samples of the cards' suits
	static File sampleImagesSuites = new File("C:\\java_test_task\\samplesSuites");
	
	// Folder with samples of the cards' numbers
	static File sampleImagesNumbers = new File("C:\\java_test_task\\samplesNumbers");
	
	
	// Left up corner coordinates of the card on the playing table
	static final int cardLeftUpCornerX = 142;     
	static final int cardLeftUpCornerY = 585;     
			
	// Right down corner coordinates of the card on the playing table
	static final int cardRightDownCornerX = 206;  
	static final int cardRightDownCornerY = 673;  
		
	// Card's width
	static final int cardWidth = 65;
		
	// Card's height
	static final int cardHeight = 89;
	
	// Distance between the cards
	static final int interval = 7;
	
	// Coordinates of the card number	
	static final int cardNumberX = cardLeftUpCornerX + 4;
	static final int cardNumberY = cardLeftUpCornerY + 5;

	// Size of the card number	
	static final int widthCardNumber = 31;
	static final int heightCardNumber = 26;
	
	// Coordinates of the card suit	
	static final int cardSuitX = cardLeftUpCornerX + 26;
	static final int cardSuitY = cardLeftUpCornerY + 49;
	
	// Size of the card suit	
	static final int widthCardSuit = 33;
	static final int heightCardSuit = 33;
	
	// Picture in which the cards need to be detected
	static BufferedImage imageDetected = null;
	
	// Subimage, consists of the card's suit, that we are going to compare with the samples
	static BufferedImage imageToCompareSuite = null;
	
	// Subimage, consists of the card's number, that we are going to compare with the samples
	static BufferedImage imageToCompareNumber = null;
		
	// One of the samples of the card suit to compare it to the subimage
	static BufferedImage sampleImageSuite = null;
	
	// One of the samples of the card numbers to compare it to the subimage
	static BufferedImage sampleImageNumber = null;

	// Quantity of the cards in the image to process
	static int cardsInImage = 0;
	
	// Detects the number and suit of each card in every image of the folder
	// and prints the file name together with the IDs of its cards.
	public static void main(String[] args) throws IOException {

		// An optional first argument names the folder that holds imgs, samplesSuites and samplesNumbers
		if (args.length > 0) {
			imagesToProcess = new File(args[0], "imgs");
			sampleImagesSuites = new File(args[0], "samplesSuites");
			sampleImagesNumbers = new File(args[0], "samplesNumbers");
		}

		File fileDetectedImage = new File("imageDetected");
		// listFiles returns null when the folder does not exist, and the loop below then throws.
		File[] listOfFiles = imagesToProcess.listFiles();

		
		String pictureID = null;
		
		// Processing in a loop each file in the folder with images
		for (File file : listOfFiles) {
			
			String[][] numberIdArray = null;
			String[][] suiteIdArray = null;

			pictureID = "";
			imageDetected = ImageIO.read(file);
			// The image is saved as PNG and later re-read from this file by every helper, so each
			// card works on the same decoded copy.
			ImageIO.write(imageDetected, "png", fileDetectedImage);
	
			cardsInImage = detectQuan(fileDetectedImage);
			
			// In the string we collect the current picture's IDs of the cards
			for (int cardIndex = 0; cardIndex < cardsInImage; cardIndex++) {

				numberIdArray = getNumbersArray(fileDetectedImage, cardIndex);
				String numberID = getNumberID(numberIdArray).toUpperCase();
				
				suiteIdArray = getSuitsArray(fileDetectedImage, cardIndex);
				String suitID = getSuitID(suiteIdArray);
		
				// The ID for each card is its number followed by its suit, appended in left to
				// right card order.
				pictureID += numberID + suitID;
			}
		
			System.out.println(file.getName() + " - " + pictureID);
		}
	}

	// Compares subimage of the card with the samples of all card's numbers.
	// Result of the comparison is an array of the quantity of equal pixels for
	// the subimage and the numbers' samples and the card numbers samples' names 
	public static String[][] getNumbersArray(File fileName, int cardToProcess) throws IOException {
		File subImageFileNumber = new File("subImageFileNumber");
		BufferedImage subImageNumber = ImageIO.read(fileName);
		// Each card is shifted by cardWidth + interval = 72 pixels, so for card index 2 the number
		// region starts at x = 146 + 2 * 72 = 290, y = 590.
		imageToCompareNumber = subImageNumber.getSubimage(
				cardNumberX + cardToProcess * (cardWidth + interval),
				cardNumberY, widthCardNumber, heightCardNumber);
		ImageIO.write(imageToCompareNumber, "PNG", subImageFileNumber);
		
		//Scanning the folder with samples of the cards' numbers
		File[] listOfFiles = sampleImagesNumbers.listFiles();		
		// The sample images must be at least 31 x 26 pixels, or getRGB below throws for
		// coordinates outside them.
		int count = listOfFiles.length;
		
		String[][] cardNumbers = new String[count][2];
		
		//Comparing the subimages from the image to process with the samples of the cards' numbers
		for (int sampleIndex = 0; sampleIndex < count; sampleIndex++) {
			int countOfEqualColours = 0;
			sampleImageNumber = ImageIO.read(listOfFiles[sampleIndex]);
			
			// Every pixel is compared as opaque RGB, because new Color(int) sets alpha to 255; any
			// single channel difference makes a pixel unequal.
			for (int x = 0; x < widthCardNumber; x++) {
				for (int y = 0; y < heightCardNumber; y++) {
	
					Color colorDetected = new Color(imageToCompareNumber.getRGB(x, y));
					Color colorSample = new Color(sampleImageNumber.getRGB(x, y));
	
					if (colorDetected.equals(colorSample)) {
						countOfEqualColours++;	
					}
				}
			}
			cardNumbers[sampleIndex][0] = Integer.toString(countOfEqualColours);
			cardNumbers[sampleIndex][1] = listOfFiles[sampleIndex].getName();
		}
		return cardNumbers;
	}

	// Detects number and returns it
	public static String getNumberID(String[][] numberIdArray) {
		
		String numberID = "";
		int max = 0;
		
		for (int i = 0; i < numberIdArray.length; i++) {
			// Only a strictly larger count replaces the best match, so on a tie the first sample
			// in listFiles order wins; if no sample matches any pixel, the result stays empty.
			if (Integer.parseInt(numberIdArray[i][0]) > max) {
				max = Integer.parseInt(numberIdArray[i][0]);
				// The number ID is the sample file name up to its first underscore; a name without
				// "_" makes indexOf return -1 and substring throw.
				numberID = numberIdArray[i][1].substring(0, numberIdArray[i][1].indexOf("_"));
			}
		}
		return numberID;
	}
	
	
	
	// Compares subimage of the card with the samples of all cards' suits.
	// Result of the comparison is an array of the quantity of equal pixels for
	// the subimage and the suits' samples and the card suits samples' names 
	public static String[][] getSuitsArray(File fileName, int cardToProcess) throws IOException {
		File subImageFile = new File("subImageFile");

		BufferedImage subImage = ImageIO.read(fileName);
		
		// Same 72 pixel step as for numbers; for card index 1 the suit region starts at x = 168 +
		// 72 = 240, y = 634.
		imageToCompareSuite = subImage.getSubimage(
				cardSuitX + cardToProcess * (cardWidth + interval),
				cardSuitY, widthCardSuit, heightCardSuit);
	
		ImageIO.write(imageToCompareSuite, "PNG", subImageFile);

		//Scanning the folder with samples of the cards' suits
		File[] listOfFiles = sampleImagesSuites.listFiles();
		
		// Sample images must be at least 33 x 33 pixels, or the comparison loop throws.
		int count = listOfFiles.length;
		
		String[][] cardSuites = new String[count][2];
		
		//Comparing the subimages from the image to process with the samples of the cards' suits
		for (int sampleIndex = 0; sampleIndex < count; sampleIndex++) {
			int countOfEqualColours = 0;
			sampleImageSuite = ImageIO.read(listOfFiles[sampleIndex]);
			
			for (int x = 0; x < widthCardSuit; x++) {
				for (int y = 0; y < heightCardSuit; y++) {
	
					Color colorDetected = new Color(imageToCompareSuite.getRGB(x, y));
					Color colorSample = new Color(sampleImageSuite.getRGB(x, y));
	
					if (colorDetected.equals(colorSample)) {
						countOfEqualColours++;	
					}
				}
			}
			cardSuites[sampleIndex][0] = Integer.toString(countOfEqualColours);
			cardSuites[sampleIndex][1] = listOfFiles[sampleIndex].getName();
		}
		return cardSuites;
	}
	
	//Detects the card suit id and returns it
	public static String getSuitID(String[][] suiteIdArray) {
		
		String suitID = "";
		int max = 0;
		
		for (int i = 0; i < suiteIdArray.length; i++) {
			if (Integer.parseInt(suiteIdArray[i][0]) > max) {
				max = Integer.parseInt(suiteIdArray[i][0]);
				// The suit ID is the first character of the best matching sample's file name.
				suitID = suiteIdArray[i][1].charAt(0) + "";
			}
		}
		return suitID;
	}
	
	// Detects the quantity of the cards in the image to process.
	// For this it checks whether the pixel at x = 174 + 72 * n, y = 629
	// is white, counting up while it is.
	public static int detectQuan(File fileDetectedImage) throws IOException {	
		// The first card is taken as present without checking, so the result is at least 1 and the
		// loop starts at the second card.
		int res = 1;
		boolean flag = true;
		BufferedImage img = ImageIO.read(fileDetectedImage);		
		while (flag) {
	
		// 72 is cardWidth + interval, and 174, 629 lie 32 and 44 pixels inside the first card; for
		// res = 1 the pixel read is x = 246. If the image is not wide enough for the next
		// position, getRGB throws instead of stopping.
		Color color = new Color (img.getRGB(174 + 72 * res , 629));
		
		if (color.equals(Color.white)) {
			res += 1;	
			} else {
				flag = false;
			}
		}
		return res;	
	}
}
