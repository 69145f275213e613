/*
 * Draws a horizontal barbell loaded on one side. The bar spans the view with a weight label at its
 * left, and a collar and sleeve near the right edge carry plates, heaviest first. setPlates fills
 * plateCounts (plate weight to count) and derives plateColors from it. onDraw reads both maps plus
 * barWeight, weightUnit and isMachine, and each setter calls invalidate so the next frame uses the
 * new values. Call setWeightUnit before setPlates, because the color table is chosen from
 * weightUnit only when setPlates runs.
 */
package com.veltaria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class BarbellView extends View {

    /**
     * Maps plate weight to the number of plates drawn. Every key must also have an entry in
     * plateColors, which setPlates ensures; otherwise unboxing the missing color in onDraw throws.
     */
    public final HashMap<Double, Integer> plateCounts = new HashMap<>();
    public final HashMap<Double, Integer> plateColors = new HashMap<>();
    public final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint plateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String weightUnit = "kg";
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public double barWeight = 20.0;
    public boolean isMachine = false;

    public BarbellView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Paint collarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        plateTextPaint.setColor(Color.WHITE);
        plateTextPaint.setTextSize(56);
        plateTextPaint.setTextAlign(Paint.Align.CENTER);
        plateTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(60);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        barPaint.setColor(Color.DKGRAY);
        collarPaint.setColor(Color.GRAY);
        endPaint.setColor(Color.BLACK);
    }

    /**
     * Returns the largest key in plateCounts, or 0 when the map is empty or holds no positive
     * weight; onDraw divides by it to scale plate heights.
     */
    private float getMaxPlateWeight() {
        double max = 0.0;
        for (double w : plateCounts.keySet()) {
            if (w > max) {
                max = w;
            }
        }
        return (float) max;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float viewHeight = getHeight();
        float verticalCenter = viewHeight / 2.0f;

        float barHeight = 60.0f;
        float collarHeight = 80.0f;
        float endWidth = 70.0f;
        float collarWidth = 50.0f;

        float barTop = verticalCenter - (barHeight / 2.0f);
        float barBottom = verticalCenter + (barHeight / 2.0f);
        float collarTop = verticalCenter - (collarHeight / 2.0f);
        float collarBottom = verticalCenter + (collarHeight / 2.0f);

        float currentX = (float) getPaddingLeft();
        float rightEnd = width - (float) getPaddingRight();

        int totalPlates = 0;
        for (int count : plateCounts.values()) {
            totalPlates += count;
        }

        // Each plate takes 70 px of width plus a 24 px gap, so three plates need 282 px.
        float loadedPlatesWidth = totalPlates * (70.0f + 24.0f);

        // Draw the bar across the full width
        float leftSideSize = 10.0f;
        RectF leftRect = new RectF(currentX, barTop, rightEnd, barBottom);
        canvas.drawRoundRect(leftRect, 20.0f, 20.0f, barPaint);
        // Plates are laid out to end 70 px before rightEnd. The collar starts here and the first
        // plate starts 24 px after the collar, so the last plate ends at remainingWidth + 50 +
        // totalPlates * 94 = rightEnd - 70. With rightEnd 1000 and two plates, the collar starts
        // at 692 and the plates span 766 to 930.
        float remainingWidth = rightEnd - loadedPlatesWidth - endWidth - collarWidth;

        // Add label for bar weight
        DecimalFormat formatter = new DecimalFormat("##.##");
        String barLabel = "Bar: " + formatter.format(barWeight) + " " + weightUnit;
        if (isMachine) {
            barLabel = "Base Weight: " + formatter.format(barWeight) + " " + weightUnit;
        }
        // The label is drawn before the collar and plates, so anything drawn over it later hides
        // that part of the label. The baseline sits 20 px below center to roughly center the 60 px
        // text on the bar.
        canvas.drawText(barLabel, ((float) getPaddingLeft()) + leftSideSize, verticalCenter + 20, labelPaint);
        currentX = remainingWidth;
        float collarLeft = currentX;
        float collarRight = currentX + collarWidth;
        
        // Draw the collar and sleeve
        canvas.drawRect(collarLeft, barTop - (barHeight / 2.0f), collarRight, (barHeight / 2.0f) + barBottom, barPaint);
        RectF sleeveRect = new RectF(collarLeft, collarTop, rightEnd, collarBottom);
        canvas.drawRoundRect(sleeveRect, 20.0f, 20.0f, barPaint);
        float currentX2 = collarRight + 24.0f;

        ArrayList<Double> sortedWeights = new ArrayList<>(plateCounts.keySet());
        // Descending order puts the heaviest plate against the collar and the lightest ones
        // farther out.
        sortedWeights.sort(Collections.reverseOrder());

        float maxWeight = getMaxPlateWeight();

        // Plate height grows with its weight relative to the heaviest plate
        for (double weight : sortedWeights) {
            int count = plateCounts.get(weight);
            int color = plateColors.get(weight);
            float plateMinHeight = 160.0f;
            float heightRange = 340.0f;
            float plateHeight = plateMinHeight;
            // Height is 160 px plus the plate's fraction of the heaviest weight times 340, so the
            // heaviest plate is 500 px tall. With a max of 20, a 10 plate is 330 px. The zero
            // check avoids dividing by zero.
            if (maxWeight != 0.0f) {
                plateHeight += (float) (weight / ((double) maxWeight)) * heightRange;
            }

            float halfHeight = plateHeight / 2.0f;
            float plateTop = verticalCenter - halfHeight;

            for (int i = 0; i < count; i++) {
                float plateWidth = 70.0f;
                RectF plateRect = new RectF(currentX2, plateTop, currentX2 + plateWidth, plateTop + plateHeight);
                platePaint.setColor(color);
                canvas.drawRoundRect(plateRect, 20.0f, 20.0f, platePaint);
                Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(4.0f);
                outlinePaint.setColor(Color.LTGRAY);
                canvas.drawRoundRect(plateRect, 20.0f, 20.0f, outlinePaint);
                // Dark text on bright plates, white text on dark ones
                double luminance = ((Color.red(color) * 0.299) + (Color.green(color) * 0.587) + (Color.blue(color) * 0.114)) / 255.0;
                // The coefficients are the usual luma weights. Yellow (255,255,0) gives 0.886 and
                // gets black text; red (255,0,0) gives 0.299 and gets white text.
                plateTextPaint.setColor(luminance > 0.6d ? Color.BLACK : Color.WHITE);
                // Locale.US fixes '.' as the decimal separator so the split below finds it. For
                // example, 2.5 becomes "2.50" with whole "2" and decimal ".50", while 20.0 gives
                // "20.00" and only "20" is drawn.
                String weightTextStr = String.format(Locale.US, "%.2f", weight);
                float textX = currentX2 + (plateWidth / 2.0f);
                float textY = plateTop + halfHeight;
                String[] parts = weightTextStr.split("\\.");
                String whole = parts[0];
                String decimal = null;
                if (parts.length > 1 && !parts[1].equals("00")) {
                    decimal = "." + parts[1];
                }
                if (decimal == null) {
                    // A single line uses a baseline 12 px below center to roughly center the 56 px
                    // text on the plate.
                    canvas.drawText(whole, textX, textY + 12.0f, plateTextPaint);
                } else {
                    float textSize = plateTextPaint.getTextSize();
                    // Two lines sit 0.6 times the text size (33.6 px at 56) above and below
                    // center, with the whole part on top.
                    float textOffset = textSize * 0.6f;
                    canvas.drawText(whole, textX, textY - textOffset, plateTextPaint);
                    canvas.drawText(decimal, textX, textY + textOffset, plateTextPaint);
                }
                currentX2 += plateWidth + 24.0f;
            }
        }
    }

    /**
     * Replaces the plate set and recomputes all colors. A weight found in the unit's standard
     * table gets that color. Any other weight takes the next fallback color in HashMap iteration
     * order, wrapping after eight, so a ninth nonstandard weight reuses the first fallback.
     * Lookups use Double equality, so a weight must match a table key exactly.
     */
    public void setPlates(HashMap<Double, Integer> plates) {
        plateCounts.clear();
        plateCounts.putAll(plates);
        plateColors.clear();
        int[] fallbackColors = {Color.rgb(128, 0, 0), Color.rgb(0, 128, 128), Color.rgb(128, 128, 0), Color.rgb(75, 0, 130), Color.rgb(139, 69, 19), Color.rgb(199, 21, 133), Color.rgb(70, 130, 180), Color.rgb(85, 107, 47)};

        HashMap<Double, Integer> standardColors = new HashMap<>();
        // Only the exact string "kg" selects the kg table; any other unit string uses the second
        // table.
        if (weightUnit.equals("kg")) {
            standardColors.put(25.0, Color.rgb(255, 0, 0));
            standardColors.put(20.0, Color.rgb(0, 0, 255));
            standardColors.put(15.0, Color.rgb(255, 255, 0));
            standardColors.put(10.0, Color.rgb(0, 128, 0));
            standardColors.put(5.0, Color.rgb(255, 255, 255));
            standardColors.put(2.5, Color.rgb(0, 0, 0));
            standardColors.put(2.0, Color.rgb(169, 169, 169));
            standardColors.put(1.5, Color.rgb(192, 192, 192));
            standardColors.put(1.0, Color.rgb(211, 211, 211));
            standardColors.put(0.5, Color.rgb(220, 220, 220));
        } else {
            standardColors.put(55.0, Color.rgb(255, 0, 0));      // Red
            standardColors.put(45.0, Color.rgb(0, 0, 255));      // Blue
            standardColors.put(35.0, Color.rgb(255, 255, 0));    // Yellow
            standardColors.put(25.0, Color.rgb(0, 128, 0));      // Green
            standardColors.put(15.0, Color.rgb(255, 255, 255));   // White
            standardColors.put(10.0, Color.rgb(0, 0, 0));        // Black
            standardColors.put(5.0, Color.rgb(169, 169, 169));   // Gray
            standardColors.put(2.5, Color.rgb(192, 192, 192));   // Light Gray
            standardColors.put(1.25, Color.rgb(211, 211, 211));  // Light Gray 2
        }

        int colorIndex = 0;
        for (double weight : plateCounts.keySet()) {
            if (standardColors.containsKey(weight)) {
                plateColors.put(weight, standardColors.get(weight));
            } else {
                plateColors.put(weight, fallbackColors[colorIndex % fallbackColors.length]);
                colorIndex++;
            }
        }
        invalidate();
    }

    public void setBarWeight(double weight) {
        barWeight = weight;
        invalidate();
    }

    public void setIsMachine(boolean isMachine) {
        this.isMachine = isMachine;
        invalidate();
    }

    /**
     * Affects the label text at once, but plate colors change only when setPlates is called again.
     */
    public void setWeightUnit(String unit) {
        weightUnit = unit;
        invalidate();
    }
}
