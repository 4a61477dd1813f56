/*
 * Holds the frame width, height, frame count and current frame index, all starting at zero,
 * alongside empty nested types for the GIF header, the extension blocks, image blocks and frames.
 */
package com.tencent.qqmusiccar.other;

 public class GifImageDecoder 
 { 
   private final GifImageDecoder self = this;

   private class GifHeader {
   }

   private class ApplicationExtension  {
   }

   private class PlainTextExtension  {
   }

   private class CommentExtension  {
   }

   private class GraphicControlExtension  {
   }

   private class ImageBlock  {
   }

   private static class GifFrame {}

   protected int width = 0;
   protected int height = 0;
   protected int frameCount = 0;
   private int currentFrame = 0;
 }
